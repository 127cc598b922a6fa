/*
 * Builds a plain-text alert report for one action run: a bracketed tag line, a SUCCESS or FAIL
 * status, the error message only on failure, then the channel and platform ids of the attached
 * config when there is one.
 */
package com.to.action.report;

import com.to.action.ActionConfig;
import com.to.base.check.CheckItem;

/**
 * 告警item
 *
 */

public class ActionReport extends CheckItem{
    public ActionConfig info;


    public boolean success;
    public String errorMsg;


    public ActionReport(ActionConfig info) {
        // The tag is fixed here and is printed first by getReport.
        tag = "ACTION";
        this.info=info;
    }

    @Override
    public String getReport() {
        StringBuilder sb=new StringBuilder();
        sb.append("【");
        sb.append(tag);
        sb.append("】");
        sb.append("\n");

        sb.append("Status：");
        sb.append(success?"SUCCESS":"FAIL");
        sb.append("\n");

        if(!success){
            sb.append("errorMsg：");
            sb.append(errorMsg);
            sb.append("\n");
        }

        // With a null config only the tag and status lines are printed, and the last line written
        // gets no trailing newline.
        if(info!=null){
            sb.append("channel：");
            sb.append(info.channel);
            sb.append("\n");

            sb.append("jrtt：");
            sb.append(info.jrttAppId);
            sb.append("\n");

            sb.append("gdt：");
            sb.append(info.gdtUserActionSetId);
            sb.append(" ");
            sb.append(info.gdtAppSecretKey);
            sb.append("\n");

            sb.append("kshou：");
            sb.append(info.kshouAppId);
            sb.append(" ");
            sb.append(info.kshouAppName);

        }

        return sb.toString();
    }


}
