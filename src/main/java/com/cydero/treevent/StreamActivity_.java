/*
 * Subclass of StreamActivity that hooks it into the AndroidAnnotations runtime. onCreate installs
 * the class's own view-change notifier, and init_ registers the activity as its listener and
 * injects the interactor. Each setContentView overload then fires the notifier, so onViewChanged
 * binds the WebView and ListView fields. Two callback overrides move their work onto the UI thread
 * before running the parent's code. The static intent factories return an IntentBuilder_ that
 * remembers the launching Context or Fragment and uses it to choose how the activity is started.
 */
package com.cydero.treevent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.cydero.treevent.interactor.TreeventInteractor_;
import com.cydero.treevent.transport.NotyfikacjaTransfer;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StreamActivity_ extends StreamActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Only listeners registered while it is the current notifier receive
     * the view-changed calls fired by setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier the current one and returns the previous
        // one. The registration in init_ therefore lands here, and the previous notifier is put
        // back once onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate. If the parent's onCreate calls setContentView, the
        // listener is then already registered and the views get bound.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookup used through HasViews by onViewChanged. The generic return type lets the caller cast
     * to the widget type it expects.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        interactor = TreeventInteractor_.getInstance_(this);
        interactor = TreeventInteractor_.getInstance_(this);
    }

    /**
     * Once the layout is inflated, the notifier calls onViewChanged. Without this call the view
     * fields would stay null.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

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

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Both ids must exist in the inflated layout, otherwise findViewById returns null and that
     * field stays null.
     */
    public void onViewChanged(HasViews hasViews) {
        wvSocialStream = (WebView) hasViews.internalFindViewById(R.id.wvSocialStream);
        lvNotyfikacje = (ListView) hasViews.internalFindViewById(R.id.lvNotyfikacje);
    }

    /**
     * Posts the parent's handler to the UI thread with no delay, so callers on background threads
     * can still touch views. StreamActivity_.super reaches the parent version; a plain call would
     * re-enter this override.
     */
    public void pokazInformacjeOBledzie(final String informacjaOBledzie) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                StreamActivity_.super.pokazInformacjeOBledzie(informacjaOBledzie);
            }

        }
, 0L);
    }

    public void pobranoNotyfikacje(final List<NotyfikacjaTransfer> notyfikacje) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                StreamActivity_.super.pobranoNotyfikacje(notyfikacje);
            }

        }
, 0L);
    }

    /**
     * Builds the Intent for StreamActivity_ and records the launching Fragment, if there is one,
     * so the result goes back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, StreamActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StreamActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), StreamActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Prefers the support Fragment, then the platform Fragment, then the Context. When the
         * Context is not an Activity, startActivity is used and the requestCode is ignored, so no
         * result comes back. The support-fragment branch does not pass lastOptions.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);

                }
            }
            return new PostActivityStarter(context);
        }

    }

}
