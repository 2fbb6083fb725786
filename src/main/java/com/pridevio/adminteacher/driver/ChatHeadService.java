package com.pridevio.adminteacher.driver;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pridevio.adminteacher.R;

public class ChatHeadService extends Service {

    private WindowManager windowManager;
    private View chatHeadView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Inflate the chat head layout
        chatHeadView = LayoutInflater.from(this).inflate(R.layout.layout_chat_head, null);

        // Set up layout parameters for the chat head view
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;

        // Get the WindowManager service
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Add the chat head view to the screen
        windowManager.addView(chatHeadView, params);

        // Set onClickListener for the close button
        ImageView closeButton = chatHeadView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop the service when the close button is clicked
                stopSelf();
            }
        });

        // Handle chat head view touch events
        ImageView chatHeadImage = chatHeadView.findViewById(R.id.chat_head_profile_iv);
        chatHeadImage.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            private int lastAction;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Store initial touch position
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Check if the touch action is a click or a drag
                        if (lastAction == MotionEvent.ACTION_DOWN) {
                            // Handle chat head click event
                            Intent intent = new Intent(ChatHeadService.this, ChatActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            stopSelf();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Update chat head position based on touch movement
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        windowManager.updateViewLayout(chatHeadView, params);
                        break;
                    default:
                        return false;
                }
                lastAction = event.getAction();
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Remove the chat head view from the screen
        if (chatHeadView != null) {
            windowManager.removeView(chatHeadView);
        }
    }
}
