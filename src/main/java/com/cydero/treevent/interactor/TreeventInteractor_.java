/*
 * Runs each overridden TreeventInteractor operation on AndroidAnnotations' BackgroundExecutor
 * instead of the caller's thread, while the parent class does the actual work. A single instance
 * is created lazily on the first getInstance_ call, which also fills the inherited app field from
 * MyApplication_. Every override returns immediately, and results reach the caller only through
 * the callback passed in, from whatever thread the parent's code invokes it on. Failures inside a
 * task are forwarded to the default uncaught exception handler.
 */
package com.cydero.treevent.interactor;

import android.content.Context;

import com.cydero.treevent.app.MyApplication_;
import com.cydero.treevent.transport.KonferencjaTransfer;
import com.cydero.treevent.transport.NotyfikacjaTransfer;
import com.cydero.treevent.transport.WariantTransfer;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * AndroidAnnotations subclass of the singleton TreeventInteractor. Every @Background method runs
 * its parent call on BackgroundExecutor's threads.
 */
public final class TreeventInteractor_
    extends TreeventInteractor
{

    /**
     * Shared across the process and set only by the first getInstance_ call.
     */
    private static TreeventInteractor_ instance_;
    private Context context_;

    private TreeventInteractor_(Context context) {
        context_ = context;
    }

    /**
     * The one instance, bound to the application context of the first caller.
     */
    public static TreeventInteractor_ getInstance_(Context context) {
        // Later calls return the existing instance and ignore their context argument, so the
        // stored context is the application context of whichever caller came first.
        if (instance_ == null) {
            instance_ = new TreeventInteractor_(context.getApplicationContext());
            instance_.init_();
        }
        return instance_;
    }

    private void init_() {
        // MyApplication_.getInstance is only non-null after MyApplication_.onCreate has run, so
        // getInstance_ must not be reached before the application is created, or app stays null
        // for the life of the singleton.
        app = MyApplication_.getInstance();
    }

    @Override
    public void zaloguj(final Context context, final String login, final String pass, final ICallbackLogowanie callback) {
        // Zero delay queues the task to run as soon as an executor thread takes it; the arguments
        // are captured as finals so the parent call sees exactly the values given here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Naming super explicitly runs the parent's implementation; calling zaloguj
                    // here would re-enter this override and keep queueing new tasks.
                    TreeventInteractor_.super.zaloguj(context, login, pass, callback);
                } catch (Throwable e) {
                    // Any Throwable, errors included, is handed to the default uncaught handler
                    // together with the worker thread, so it surfaces as an uncaught exception of
                    // that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void ocenPrelegenta(final Context context, final float ocena, final Long prelegentId, final String hash, final ICallbackOcenienie callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TreeventInteractor_.super.ocenPrelegenta(context, ocena, prelegentId, hash, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void zarejestrujFcm(final Context context, final ICallbackObslugaPolaczenia callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TreeventInteractor_.super.zarejestrujFcm(context, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void pobierzKonferencje(final Context context, final KomunikacjaZServeremCallback<KonferencjaTransfer[]> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TreeventInteractor_.super.pobierzKonferencje(context, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void pobierzNotyfikacje(final Context context, final KomunikacjaZServeremCallback<List<NotyfikacjaTransfer>> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TreeventInteractor_.super.pobierzNotyfikacje(context, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void pobierzKupioneWarianty(final Context context, final KomunikacjaZServeremCallback<List<WariantTransfer>> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TreeventInteractor_.super.pobierzKupioneWarianty(context, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void sprawdzCzyJestAktualizacja(final Context context, final AktualizacjaCallback callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TreeventInteractor_.super.sprawdzCzyJestAktualizacja(context, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
