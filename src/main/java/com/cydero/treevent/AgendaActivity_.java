/*
 * Extends AgendaActivity with the wiring its annotations call for. It supplies the interactor
 * before the parent's onCreate runs, sends pobierzKonferencje to a background executor, and posts
 * pobranoKonferencje and pokazInformacjeOBledzie to the UI thread, so a fetch started off the UI
 * thread touches views only from the UI thread. IntentBuilder_ builds intents for this class and
 * starts it from a context or fragment.
 */
package com.cydero.treevent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.cydero.treevent.interactor.TreeventInteractor_;
import com.cydero.treevent.transport.KonferencjaTransfer;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AgendaActivity_
    extends AgendaActivity
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of creation and then restored. init_
        // runs before super.onCreate, so interactor is set before AgendaActivity's onCreate and
        // later onResume use it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        interactor = TreeventInteractor_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Tells listeners registered on this notifier that views can now be looked up; this class
        // registers none itself.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void pokazInformacjeOBledzie(final String informacje) {
        // Runs the parent's error display on the UI thread with no delay, so the failure callback
        // of a background fetch may call it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AgendaActivity_.super.pokazInformacjeOBledzie(informacje);
            }
        }
        , 0);
    }

    @Override
    public void pobranoKonferencje(final KonferencjaTransfer[] dane) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AgendaActivity_.super.pobranoKonferencje(dane);
            }
        }
        , 0);
    }

    @Override
    public void pobierzKonferencje() {
        // Runs the parent's fetch as a background task; any Throwable is handed to the thread's
        // default uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    AgendaActivity_.super.pobierzKonferencje();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AgendaActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AgendaActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AgendaActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks how to start: through the support fragment, else the platform fragment, else
            // the Activity. A plain Context cannot receive a result, so it just starts the
            // activity and the request code goes unused. The support-fragment path does not pass
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
