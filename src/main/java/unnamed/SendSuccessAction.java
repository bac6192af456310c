package unnamed;

final class SendSuccessAction implements Core.Action {
    private final SmsForm form;

    SendSuccessAction(SmsForm form) {
        this.form = form;
    }

    /**
     * Confirms a send and echoes the number field text with surrounding spaces trimmed.
     */
    public final void perform() {
        form.messageBox.show(new StringBuffer().append("Gửi ứng dụng đến thuê bao ").append(form.numberField.getText().trim()).append(" thành công.").toString());
    }
}
