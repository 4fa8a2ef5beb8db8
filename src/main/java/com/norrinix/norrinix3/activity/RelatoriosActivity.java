package com.norrinix.norrinix3.activity;

import android.support.v7.app.AppCompatActivity;

public class RelatoriosActivity extends AppCompatActivity {
}
