/*
 * An AndroidAnnotations subclass of KonferencjeActivity. onCreate injects the interactor and
 * window features under a temporary OnViewChangedNotifier, then sets the aktywnosc_konferencje
 * layout, which triggers onViewChanged to bind lvKonferencje. The two @UiThread methods are
 * overridden to post the superclass body to the main thread, and IntentBuilder_ starts this
 * activity from a context or a fragment.
 */
package com.cydero.treevent.widok.aktywnosc;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.cydero.treevent.R;
import com.cydero.treevent.interactor.TreeventInteractor_;
import com.cydero.treevent.transport.KonferencjaTransfer;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KonferencjeActivity_
    extends KonferencjeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only for init_ and super.onCreate, so the listener registered in init_ lands
        // on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored. notifyViewChanged uses the
        // instance field, so onViewChanged still runs, and lvKonferencje stays null until this
        // call.
        setContentView(R.layout.aktywnosc_konferencje);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        interactor = TreeventInteractor_.getInstance_(this);
        // Window features must be requested before the content view is set, so this runs ahead of
        // super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list view is the only field bound here, and no click handlers are attached for this
        // screen.
        lvKonferencje = ((ListView) hasViews.internalFindViewById(R.id.lvKonferencje));
    }

    @Override
    public void pobranoKonferencje(final KonferencjaTransfer[] dane) {
        // Posted to the main thread, because pobierzKonferencje's callback may call this from a
        // background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                KonferencjeActivity_.super.pobranoKonferencje(dane);
            }

        }
        , 0);
    }

    @Override
    public void pokazInformacjeOBledzie(final String informacje) {
        // The same posting applies to error messages coming from the interactor callback.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                KonferencjeActivity_.super.pokazInformacjeOBledzie(informacje);
            }

        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, KonferencjeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), KonferencjeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), KonferencjeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of choice is support fragment, then platform fragment, then an Activity
            // context. A plain Context falls back to startActivity without a request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can add a transition after the activity has been started.
            return new PostActivityStarter(context);
        }

    }

}
