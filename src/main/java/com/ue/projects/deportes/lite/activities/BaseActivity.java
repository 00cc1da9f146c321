package com.ue.projects.deportes.lite.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base de la que extienden las pantallas de la aplicacion (con ActionBar de AppCompat)
 */
public class BaseActivity extends AppCompatActivity {

}
