/*
 * Stores the running application in a static field, then runs an empty setup hook before the
 * superclass onCreate.
 */
package com.qd.kit.application;

public final class QDApplication_
    extends QDApplication
{

    private static QDApplication instance;

    @Override
    public void onCreate() {
        instance = this;
        initApp();
        super.onCreate();
    }

    private void initApp() {
    }

}
