package com.cylara.acsdk.widget;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylara.acsdk.adapter.AcsInput;

import core.PlayerManager;
import core.Session;
import event.EventDispatcher;

/**
 * The remote screen: a view that the player renders the stream into, whose touches and keys go to
 * the input layer (AcsInput). The player's UI messages (1201 terminate …) and the player widgets'
 * events (5000 …) go to the host's Handler.Callback on the main thread.
 */
public class PlayerFragment extends Fragment {
    private final AcsInput input = new AcsInput();
    private SurfaceView renderView;
    private TextView debugPanel;
    private Handler.Callback callback;
    private boolean alert = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        renderView = new SurfaceView(inflater.getContext());
        renderView.setOnTouchListener(input);
        renderView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> input.setScreenSize(r - l, b - t));
        root.addView(renderView);
        debugPanel = new TextView(inflater.getContext());
        debugPanel.setTextColor(Color.GREEN);
        debugPanel.setVisibility(View.GONE);
        root.addView(debugPanel);
        return root;
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
        Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
        PlayerManager.getInstance().setUiHandler(handler);
        EventDispatcher.getInstance().setHandler(handler);
    }

    /** With alerts on, the fragment also tells of a termination (1201) itself, in a toast. */
    public void enableAlert(boolean enable) {
        alert = enable;
    }

    private boolean handleMessage(Message msg) {
        if (alert && msg.what == 1201) Toast.makeText(getActivity(), String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
        return callback.handleMessage(msg);
    }

    public void bindPlayer(PlayerManager player) {
        player.bindview(renderView);
    }

    /** Keeps the remote screen in the middle of the host's window. */
    public void centerInParent(Activity activity) {
        View view = getView();
        if (view != null && view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER;
            view.requestLayout();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return input.onKey(renderView, event.getKeyCode(), event);
    }

    /** Shows or hides the box played and for how long. */
    public void triggerDebugPanel() {
        debugPanel.setText("box " + Session.getBoxId() + "\n" + PlayerManager.getInstance().getPlayTime());
        debugPanel.setVisibility(debugPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
