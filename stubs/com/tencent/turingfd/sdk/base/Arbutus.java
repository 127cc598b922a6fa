// Stand-in for Arbutus of the TuringFD risk-control SDK (com.tencent.turingfd), which is not served: the reporter
// that Apricot hands its reports to. It sends nothing; it records each report it is given, in order.
package com.tencent.turingfd.sdk.base;

import java.util.ArrayList;
import java.util.List;

public class Arbutus {

    public final List<Report> reports = new ArrayList<>();

    public void report(String eventName, int sessionId, int type, Herbaceous touchReport) {
        reports.add(new Report(eventName, sessionId, type, touchReport));
    }

    public static class Report {
        public final String eventName;
        public final int sessionId;
        public final int type;
        public final Herbaceous touchReport;

        Report(String eventName, int sessionId, int type, Herbaceous touchReport) {
            this.eventName = eventName;
            this.sessionId = sessionId;
            this.type = type;
            this.touchReport = touchReport;
        }
    }
}
