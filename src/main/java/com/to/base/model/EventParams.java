package com.to.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event for SdkApi.reportDotAction/postRequest: an event id and up to eleven text params.
 */
public class EventParams {
    private String eventId;
    private final String[] params = new String[11];

    /**
     * The request fields: "eventId" and "param1" to "param11"; unset (null) ones are left out.
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject().put("eventId", eventId);
        for (int i = 0; i < params.length; i++) {
            json.put("param" + (i + 1), params[i]);
        }
        return json;
    }

    public static class Builder {
        private final EventParams eventParams = new EventParams();

        private Builder param(int index, String value) {
            eventParams.params[index - 1] = value;
            return this;
        }

        public Builder setEventId(String eventId) {
            eventParams.eventId = eventId;
            return this;
        }

        public Builder setParam1(String value) {
            return param(1, value);
        }

        public Builder setParam2(String value) {
            return param(2, value);
        }

        public Builder setParam3(String value) {
            return param(3, value);
        }

        public Builder setParam4(String value) {
            return param(4, value);
        }

        public Builder setParam5(String value) {
            return param(5, value);
        }

        public Builder setParam6(String value) {
            return param(6, value);
        }

        public Builder setParam7(String value) {
            return param(7, value);
        }

        public Builder setParam8(String value) {
            return param(8, value);
        }

        public Builder setParam9(String value) {
            return param(9, value);
        }

        public Builder setParam10(String value) {
            return param(10, value);
        }

        public Builder setParam11(String value) {
            return param(11, value);
        }

        public EventParams build() {
            return eventParams;
        }
    }
}
