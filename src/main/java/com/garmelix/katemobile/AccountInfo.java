package com.garmelix.katemobile;

import com.garmelix.fresh.domain.entities.EndOfLifeHorizon;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the account (kate/account); the JSON is also kept in the setting "GetAccount".
 * Field names match their JSON keys. CallRoutingFragment finds the phone types of PhoneSettings
 * by reflection from their lowercased labels, so those field names must stay as they are.
 */
public class AccountInfo {
    public String account_number = "";
    public String first_name = "";
    public String last_name = "";
    public List<String> access_numbers = new ArrayList<>();
    public PhoneSettings phone_settings = new PhoneSettings();
    public String katemsg_api_key = "";
    /** The AWS audio host's token, sent as header authorizationtoken. */
    public String jwt = "";
    /** True when audio is fetched from the AWS host first. */
    public boolean hqa;
    public String aws_api_endpoint = "";
    /** Gates reply-all and the hide-recipients option. */
    public boolean extraFeatures;
    /** The oldest app version the account may still use, and the message shown to older ones. */
    public EndOfLifeHorizon end_of_life_horizon;

    public static class PhoneSettings {
        public boolean transfer_voice_mail;
        public PhoneType home;
        public PhoneType office;
        public PhoneType cell;
        public PhoneType mobile;

        public static class PhoneType {
            public String phone_number;
            public boolean transfer;
        }
    }
}
