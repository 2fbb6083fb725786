/*
 * Abstract activity base that gives each subclass the shared ImageLoader singleton through the
 * protected helper field.
 */
package com.pridevio.adminteacher;

import androidx.appcompat.app.AppCompatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends AppCompatActivity
{
    protected ImageLoader helper;
    
    public BaseActivity() {
        this.helper = ImageLoader.getInstance();
    }
}
