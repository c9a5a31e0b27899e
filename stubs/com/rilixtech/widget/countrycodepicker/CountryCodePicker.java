package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the rilixtech country code picker, which is not served here (see README). The
 * default country is the device's; a click opens the list of countries that libphonenumber knows,
 * named in the device's language.
 */
public class CountryCodePicker extends View {
    private OnCountryChangeListener onCountryChangeListener;
    private String selectedCountryCode;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showCountries());
    }

    public String getDefaultCountryCodeWithPlus() {
        String region = getResources().getConfiguration().getLocales().get(0).getCountry();
        return "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
    }

    /** The code of the country picked last, or the default one while none is picked. */
    public String getSelectedCountryCodeWithPlus() {
        return selectedCountryCode == null ? getDefaultCountryCodeWithPlus() : "+" + selectedCountryCode;
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        onCountryChangeListener = listener;
    }

    private void showCountries() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<Country> countries = new ArrayList<>();
        for (String region : util.getSupportedRegions()) {
            countries.add(new Country(new Locale("", region).getDisplayCountry(), String.valueOf(util.getCountryCodeForRegion(region))));
        }
        countries.sort(Comparator.comparing(Country::getName));
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getName() + " (+" + countries.get(i).getPhoneCode() + ")";
        }
        new AlertDialog.Builder(getContext()).setItems(names, (dialog, which) -> {
            selectedCountryCode = countries.get(which).getPhoneCode();
            if (onCountryChangeListener != null) onCountryChangeListener.onCountrySelected(countries.get(which));
        }).show();
    }

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }
}
