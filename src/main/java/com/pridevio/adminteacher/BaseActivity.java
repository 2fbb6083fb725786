package com.pridevio.adminteacher;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity
{
    protected a9.e_2 helper;
    
    public BaseActivity() {
        this.helper = a9.e_2.e();
    }
}
