/*
 * Starts a send from the form. A blank number field stops it. Otherwise the form turns busy, its
 * entries and list position are cleared, the field closes, the buttons are laid out again, a wait
 * message shows and phase moves to 2.
 */
package unnamed;

final class SendConfirmAction implements Core.Action {
    private final SmsForm form;

    SendConfirmAction(SmsForm form) {
        this.form = form;
    }

    public final void perform() {
        if (form.numberField.getText().trim().length() == 0) {
            return;
        }
        SmsForm.setBusy(form, true);

        SmsForm.getEntries(form).removeAllElements();

        form.listView.selection = 0;
        form.listView.setOffset(0, 0);
        form.numberField.close();

        form.layoutButtons();

        form.statusText = "... vui lòng đợi ...";

        SmsForm.sendRequest(form, (short) 0, 1);
        form.phase = 2;
        form.statusX = (form.clipWidth >> 1) - 5;
    }
}
