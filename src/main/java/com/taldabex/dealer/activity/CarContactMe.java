/*
 * Lets the user ask for a call back about one car. initView reads the "carId" extra and loads that
 * car's name into the header. The button posts the id together with the note text. A successful
 * post shows a confirmation toast and finishes the screen; a failure shows a network-error toast
 * and keeps the screen open so the user can try again.
 */
package com.taldabex.dealer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.json.ContactMePostInfo;
import com.taldabex.dealer.json.CustomOrderCarInfo;

import common.retrofit.RTHttpClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarContactMe extends BaseTitleActivity {

    EditText car_note;
    TextView tvCarName;
    Button contactmeButton;

    String carId;

    /**
     * Created when the activity instance is constructed, before setContentView runs. Both requests
     * below share it.
     */
    CarService service = RTHttpClient.create(CarService.class);

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_car_contact_me);
        car_note = (EditText) findViewById(R.id.car_note_from_cardetail);
        tvCarName = (TextView) findViewById(R.id.car_name_info);
        contactmeButton = (Button) findViewById(R.id.car_contactme_btn);
    }

    @Override
    protected void initView() {
        title_title.setText(R.string.please_call_me_another_time);
        carId = getIntent().getStringExtra("carId");
        // A failed lookup is ignored, so the name view keeps whatever it already showed.
        service.getCustomOrderCarInfo(carId, new Callback<CustomOrderCarInfo>() {
            @Override
            public void success(CustomOrderCarInfo customOrderCarInfo, Response response) {
                CarContactMe.this.tvCarName.setText(customOrderCarInfo.getName_cn());
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

        contactmeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no "carId" extra the click does nothing.
                if(carId!=null) {
                    ContactMePostInfo contactMePostInfo = new ContactMePostInfo();
                    contactMePostInfo.setCar_id(carId);
                    // The note is sent as typed, as an empty string when the field is blank.
                    contactMePostInfo.setExtra_requirement(car_note.getText().toString());

                    service.postContactme(contactMePostInfo, new Callback<String>() {
                        @Override
                        public void success(String s, Response response) {
                                ToastUtil.showCenter(CarContactMe.this, R.string.we_will_call_you_after, Toast.LENGTH_LONG);
                                CarContactMe.this.finish();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            ToastUtil.showCenter(CarContactMe.this, R.string.network_error, Toast.LENGTH_SHORT);
                        }
                    });
                }

            }
        });

    }
}
