/*
 * Shows a message box saying the message to the form target's address was sent successfully.
 */
package unnamed;

final class SmsSentAction implements Core.Action {
    private final SmsForm form;

    SmsSentAction(SmsForm form) {
        this.form = form;
    }

    public final void perform() {
        form.messageBox.show(new StringBuffer().append("Bạn đã gửi tin nhắn đến ").append(form.target.address).append(" thành công.").toString());
    }
}
