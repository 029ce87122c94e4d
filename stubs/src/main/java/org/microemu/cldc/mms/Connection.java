// Stand-in for the phone's MMS (JSR-205) on the emulator: the mms:// connection; see org.microemu.cldc.sms.Connection.
package org.microemu.cldc.mms;

public class Connection extends org.microemu.cldc.sms.Connection {
}
