/*
 * Declares an activity registered as a click listener whose clicks do nothing.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.view.View;

public class DrawSignatureActivity extends Activity implements View.OnClickListener
{
    @Override
    public void onClick(View v) 
    {
    }
}
