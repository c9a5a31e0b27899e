package com.rilixtech.widget.countrycodepicker;

/** Stand-in for the country code picker (see CountryCodePicker): a country and its calling code. */
public class Country {
    private final String name;
    private final String phoneCode;

    Country(String name, String phoneCode) {
        this.name = name;
        this.phoneCode = phoneCode;
    }

    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
