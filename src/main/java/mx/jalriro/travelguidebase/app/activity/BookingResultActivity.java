/*
 * Shows the outcome of a booking attempt. The isBookingSuccessful extra picks the success or error
 * icon and the matching default message. A non-empty message extra overrides that default in
 * either case. The single button just finishes the activity.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mx.jalriro.travelguidebase.R;

public class BookingResultActivity extends AppCompatActivity {

    boolean isSuccessful = true;
    private ImageView imageView;
    private TextView messageView;
    private TextView buttonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_result);

        // A missing extra counts as success, so a caller must pass false explicitly to get the
        // error icon and text.
        isSuccessful = getIntent().getBooleanExtra("isBookingSuccessful", true);

        imageView = findViewById(R.id.booking_result_image);
        messageView = findViewById(R.id.booking_result_message);
        buttonView = findViewById(R.id.booking_result_button);

        if (isSuccessful) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_payment_ok));
            String message = getIntent().getStringExtra("message");
            // A null or empty message falls back to the localized success text; the error branch
            // does the same with its own text.
            if (message == null || message.isEmpty())
                message = getString(R.string.booking_result_ok);
            messageView.setText(message);
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_payment_error));
            String message = getIntent().getStringExtra("message");
            if (message == null || message.isEmpty())
                message = getString(R.string.booking_result_error);
            messageView.setText(message);
        }

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookingResultActivity.this.finish();
            }
        });
    }
}
