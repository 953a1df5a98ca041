/*
 * Extends KonferencjaActivity with AndroidAnnotations view binding, interactor lookup and
 * main-thread dispatch, plus a builder for launch intents. onCreate installs this object's
 * notifier, registers the activity in it and sets the interactor, then runs the parent onCreate.
 * When that sets the content view, the notifier calls onViewChanged, which fills wvKonferencja
 * from the layout. The prior notifier is restored afterwards, so the swap only spans onCreate.
 * IntentBuilder_ chooses how to start the screen from whether it was built from a support
 * fragment, a platform fragment or a context.
 */
package com.cydero.treevent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.cydero.treevent.interactor.TreeventInteractor_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KonferencjaActivity_ extends KonferencjaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only; each setContentView overload fires it, so the view fields are
     * looked up again after any layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one is put in place
        // first; the returned one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the interactor and window features are ready when the
        // parent code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of another type surfaces as a ClassCastException at the
        // caller's assignment, and an id absent from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        interactor = TreeventInteractor_.getInstance_(this);
        interactor = TreeventInteractor_.getInstance_(this);
        // Window features must be requested before any content view is set, which is why this
        // happens in init_ ahead of super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calls onViewChanged on the registered listener, so wvKonferencja stays null until one of
        // these overloads has run.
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

    public static KonferencjaActivity_.IntentBuilder_ intent(Context context) {
        return new KonferencjaActivity_.IntentBuilder_(context);
    }

    public static KonferencjaActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new KonferencjaActivity_.IntentBuilder_(fragment);
    }

    public static KonferencjaActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new KonferencjaActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without R.id.wvKonferencja leaves the field null.
        wvKonferencja = (WebView) hasViews.internalFindViewById(R.id.wvKonferencja);
    }

    @Override
    public void pokazInformacjeOBledzie(final String informacje) {
        // Posts the parent dialog logic to the main thread with no delay, so callers on a
        // background thread can report an error; the empty string is the task id.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                KonferencjaActivity_.super.pokazInformacjeOBledzie(informacje);
            }
        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<KonferencjaActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, KonferencjaActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent, while the
            // fragment itself is kept to start it.
            super(fragment.getActivity(), KonferencjaActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), KonferencjaActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts the screen through the first available owner in this order: support fragment,
            // platform fragment, activity; the result then goes back to that owner. A context that
            // is not an Activity cannot receive a result, so it only starts the screen and the
            // request code goes unused.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
