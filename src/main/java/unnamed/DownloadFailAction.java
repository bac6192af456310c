/*
 * Shows a message in the form's message box saying that sending the message to download the game
 * failed.
 */
package unnamed;

final class DownloadFailAction implements Core.Action {
    private final SmsForm form;

    DownloadFailAction(SmsForm form) {
        this.form = form;
    }

    public final void perform() {
        form.messageBox.show("Gửi tin nhắn để download game không thành công.");
    }
}
