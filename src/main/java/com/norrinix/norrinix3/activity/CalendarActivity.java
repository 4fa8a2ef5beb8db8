/*
 * Shows a calendar and, as soon as a day is tapped, returns it to the caller as dd/MM/yyyy text
 * under "data_selecionada" and closes. The result code is 1 when the "data_inicio" extra was true
 * and 2 otherwise, which lets a single caller tell a start date from an end date.
 */
package com.norrinix.norrinix3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CalendarView;

import com.norrinix.norrinix3.R;

public class CalendarActivity extends AppCompatActivity {
    private Boolean dataInicio;

    private CalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        calendarView = (CalendarView) findViewById(R.id.cvCalendar);

        Bundle extras = getIntent().getExtras();
        // Read once in onCreate. A missing key gives false and so leads to result code 2.
        dataInicio = extras.getBoolean("data_inicio");

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                String data;
                // CalendarView counts months from zero. Day 5 with month index 2 becomes "05/03/"
                // followed by the year, and the year is not padded.
                month = month + 1;

                if (dayOfMonth < 10) {
                    data = "0" + dayOfMonth + "/";
                } else {
                    data = String.valueOf(dayOfMonth) + "/";
                }
                if (month < 10) {
                    data += "0" + month + "/";
                } else {
                    data += String.valueOf(month) + "/";
                }

                data += year;

                System.out.println("data: " + data);

                if (dataInicio) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("data_selecionada", data);

                    intent.putExtras(bundle);

                    setResult(1, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("data_selecionada", data);

                    intent.putExtras(bundle);

                    setResult(2, intent);
                    finish();
                }
            }
        });

    }
}
