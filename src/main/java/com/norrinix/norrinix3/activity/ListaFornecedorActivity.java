package com.norrinix.norrinix3.activity;

import android.support.v7.app.AppCompatActivity;

public class ListaFornecedorActivity extends AppCompatActivity {
}
