package c.m.m.activity.a;

import com.draviria.callrecord.CallRecordActivity;

/**
 * 通话记录: the call log page (CallRecordFragment under its title bar), as CallRecordActivity hosts it.
 */
public class CallLogActivity extends CallRecordActivity {
}
