/*
 * Extends MojaKonferencjaActivity with AndroidAnnotations view binding, interactor lookup and
 * main-thread scheduling, plus a builder for launch intents. During onCreate the interactor is set
 * before the parent chain runs. setContentView in MainActivity.onCreate fires the notifier, which
 * fills qrCode and ivKarta before the parent code loads the QR image and starts the animation. The
 * overrides of pokazInformacjeOBledzie, pobranoWarianty and animujKarte post the parent logic to
 * the main thread, the last one after one second.
 */
package com.cydero.treevent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydero.treevent.interactor.TreeventInteractor_;
import com.cydero.treevent.transport.WariantTransfer;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MojaKonferencjaActivity_ extends MojaKonferencjaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView overload fires it, which calls onViewChanged on this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so init_ registers the activity in it; the previous one is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Has to happen before super.onCreate, because the parent onCreate calls pobierzWarianty,
        // which uses the interactor.
        interactor = TreeventInteractor_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binds the view fields right after the layout is set, before any code in the parent
        // onCreate reads them.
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

    public static MojaKonferencjaActivity_.IntentBuilder_ intent(Context context) {
        return new MojaKonferencjaActivity_.IntentBuilder_(context);
    }

    public static MojaKonferencjaActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MojaKonferencjaActivity_.IntentBuilder_(fragment);
    }

    public static MojaKonferencjaActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MojaKonferencjaActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the current layout leaves its field null.
        qrCode = (ImageView) hasViews.internalFindViewById(R.id.qrCode);
        ivKarta = (ImageView) hasViews.internalFindViewById(R.id.ivKarta);
    }

    @Override
    public void pokazInformacjeOBledzie(final String informacje) {
        // Lets the interactor's error callback show the dialog from any thread; the empty string
        // is the task id and 0 the delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MojaKonferencjaActivity_.super.pokazInformacjeOBledzie(informacje);
            }
        }
        , 0L);
    }

    @Override
    void animujKarte() {
        // Every call, including the one made at the end of each pulse, runs the parent animation
        // on the main thread one second after it is made.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MojaKonferencjaActivity_.super.animujKarte();
            }
        }
        , 1000L);
    }

    @Override
    public void pobranoWarianty(final List<WariantTransfer> warianty) {
        // Carries the same list reference to the main thread, where the parent sorts it and sets
        // the adapter.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MojaKonferencjaActivity_.super.pobranoWarianty(warianty);
            }
        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MojaKonferencjaActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, MojaKonferencjaActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MojaKonferencjaActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MojaKonferencjaActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses the same launch order as KonferencjaActivity_'s builder: support fragment, then
            // platform fragment, then activity, and for any other context a plain start with no
            // result.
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
