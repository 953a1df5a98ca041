package com.cydero.treevent.app;

/**
 * AndroidAnnotations subclass of MyApplication, named by the manifest. It keeps the running
 * application for getInstance.
 */
public final class MyApplication_
    extends MyApplication
{

    private static MyApplication INSTANCE_;

    public static MyApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }

}
