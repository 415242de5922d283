/*
 * Shows the rate page as a small activity with three tap targets. The left button only closes it.
 * The right button and the star row both pass the package name to AppRater.rateApp and then close.
 * The package name comes from the "packageName" extra of the launching intent and is read once in
 * onCreate.
 */
package com.alvinix.cisme.comodolib.uilib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvinix.cisme.comodolib.LibResources;
import com.alvinix.cisme.comodolib.util.AppRater;

public class TransparentDialogActivity extends Activity {

    private Context context;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because inside the anonymous listeners "this" is the listener, not the
        // activity.
        context = this;

        Intent intent = getIntent();

        if (intent != null) {
            // Stays null if no intent is present, and rateApp then receives null.
            packageName = intent.getExtras().getString("packageName");
        }
        setContentView(LibResources.Layout.rate_page);

        final Button leftButton = (Button) findViewById(LibResources.Id.left_Button);
        final Button rightButton = (Button) findViewById(LibResources.Id.right_Button);
        final LinearLayout starLayout = (LinearLayout) findViewById(LibResources.Id.star_layoutt);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rating is started first so the activity context is still alive when it is passed
                // on; finish then removes the prompt from the back stack.
                AppRater.rateApp(context, packageName);
                finish();
            }
        });

        // Tapping anywhere on the star row behaves exactly like the right button.
        starLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRater.rateApp(context, packageName);
                finish();
            }
        });
    }

    /**
     * Adds no items, but returning true still lets the (empty) options menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
