/*
 * Shows a message box saying the message could not be sent and asking to check.
 */
package unnamed;

final class SendFailAction implements Core.Action {
    private final SmsForm form;

    SendFailAction(SmsForm form) {
        this.form = form;
    }

    public final void perform() {
        form.messageBox.show("Không gửi được tin nhắn. Vui lòng kiểm tra lại.");
    }
}
