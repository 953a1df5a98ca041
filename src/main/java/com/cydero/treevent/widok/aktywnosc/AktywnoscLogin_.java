/*
 * An AndroidAnnotations subclass that carries out the wiring AktywnoscLogin declares with
 * annotations. onCreate installs its own OnViewChangedNotifier, injects the application and
 * interactor, and requests window features before the superclass creates the view. Each
 * setContentView then calls onViewChanged, which binds the view fields, attaches the ivLogin click
 * handler and runs both @AfterViews methods. The @UiThread methods are overridden to post the
 * superclass body through UiThreadExecutor, and IntentBuilder_ starts this activity from a context
 * or either fragment type.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydero.treevent.R;
import com.cydero.treevent.app.MyApplication_;
import com.cydero.treevent.interactor.TreeventInteractor_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AktywnoscLogin_
    extends AktywnoscLogin
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; calling notifyViewChanged on it drives
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ attaches to this activity's notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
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
        app = MyApplication_.getInstance();
        interactor = TreeventInteractor_.getInstance_(this);
        interactor = TreeventInteractor_.getInstance_(this);
        // Window features must be requested before any content view is set, which is why this runs
        // ahead of super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This fires once the layout is in place, so the lookups in onViewChanged find their
        // views. It is also how the @AfterViews methods end up running inside setContentView.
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
        // A view missing from the layout leaves its field null; only the click binding below
        // checks for that.
        etLogin = ((EditText) hasViews.internalFindViewById(R.id.etLogin));
        etPassword = ((EditText) hasViews.internalFindViewById(R.id.etPassword));
        llBledneLogowanie = ((LinearLayout) hasViews.internalFindViewById(R.id.llBledneLogowanie));
        ivLogin = ((TextView) hasViews.internalFindViewById(R.id.ivLogin));
        tvBlad = ((TextView) hasViews.internalFindViewById(R.id.tvBlad));
        {
            View view = hasViews.internalFindViewById(R.id.ivLogin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AktywnoscLogin_.this.ivLogin();
                    }

                }
                );
            }
        }
        // Both methods run after every field above is assigned, in this order.
        initDolnyPasek();
        initAkcjeKlawiatury();
    }

    @Override
    public void pokazInformacjeOBledzie(final String informacje) {
        // The superclass body is posted to the main thread with zero delay, so interactor
        // callbacks on other threads can call this method directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AktywnoscLogin_.super.pokazInformacjeOBledzie(informacje);
            }

        }
        , 0);
    }

    @Override
    public void logowaniePoprawne() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AktywnoscLogin_.super.logowaniePoprawne();
            }

        }
        , 0);
    }

    @Override
    public void daneDoLogowaniaPoprawne(final String userName, final String userHash) {
        // The parameters are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AktywnoscLogin_.super.daneDoLogowaniaPoprawne(userName, userHash);
            }

        }
        , 0);
    }

    @Override
    void pokazBlad(final String blad) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AktywnoscLogin_.super.pokazBlad(blad);
            }

        }
        , 0);
    }

    /**
     * Remembers which starter it was given, so startForResult can route the result back to a
     * fragment when there is one.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AktywnoscLogin_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AktywnoscLogin_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AktywnoscLogin_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AktywnoscLogin_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of choice is support fragment, then platform fragment, then an Activity
            // context. A plain Context cannot receive results, so it gets startActivity and
            // requestCode is not used.
            if (fragmentSupport_!= null) {
                // This branch passes no options bundle, unlike the others.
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
            // Returned so the caller can set a transition after the start.
            return new PostActivityStarter(context);
        }

    }

}
