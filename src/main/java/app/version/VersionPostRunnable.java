/*
 * Carries the two finished version lines; when run through getMainThread(), it passes them to the
 * view's setVersions.
 */
package app.version;

class VersionPostRunnable implements Runnable {

    final VersionLoadRunnable owner;
    final String zdLine;
    final String apkLine;

    VersionPostRunnable(VersionLoadRunnable owner, String zdLine, String apkLine) {
        this.owner = owner;
        this.zdLine = zdLine;
        this.apkLine = apkLine;
    }

    @Override
    public void run() {
        owner.presenter.view.setVersions(zdLine, apkLine);
    }
}
