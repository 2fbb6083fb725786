package com.pridevio.adminteacher;

import android.app.Activity;

public abstract class BaseActivity extends Activity
{
    protected a9.e_2 helper;
    
    public BaseActivity() {
        this.helper = a9.e_2.e();
    }
}
