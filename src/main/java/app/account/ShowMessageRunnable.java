package app.account;

/**
 * Carries an update result message to the view's showProgress once it is posted through the
 * main-thread handler.
 */
class ShowMessageRunnable implements Runnable{
    final UpdateAccountRunnable outerClass;
    final String message;

    ShowMessageRunnable(UpdateAccountRunnable updateAccountRunnable, String msg) {
        outerClass = updateAccountRunnable;
        message = msg;
    }
    @Override
    public void run() {
        outerClass.presenter.view.showProgress(message);
    }
}
