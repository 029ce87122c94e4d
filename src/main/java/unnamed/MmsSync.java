/*
 * Asks a server for an id and, as a side step of every 200 reply, uploads the MMS records kept in
 * a local record store. fetchUserId reads the user id from the running application, requests the
 * app-info URL and takes the first entry of result.data from the JSON reply. Before it returns, it
 * calls clearRecordStore, which reads every record and splits each one into fields on a zero byte.
 * postRecords then sends the fields as multipart form data, and the store is deleted when the
 * server answers with status 1. All shared state is static configuration set once in the static
 * initializer.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import com.zenrelia.mobile.main.CardzApp;

public final class MmsSync {

    private static String recordStoreName;

    private static String recordSeparator;

    private static int fieldsPerRecord;

    private static String url;

    static {
        recordStoreName = "MMSData";
        // A one-byte string holding byte value zero separates the fields inside a stored record.
        recordSeparator = new String(new byte[] {0});
        // clearRecordStore sizes its flat field array as the record count times this value.
        fieldsPerRecord = 5;
        url = Config.mmsLogUrl();
    }

    public static String fetchUserId() {
        // userId stays null when no application instance exists, and it is passed to
        // Config.appInfoUrl as null in that case.
        String userId = null;
        CardzApp app = (CardzApp)BaseApp.getInstance();
        if (app != null)
            userId = app.getUserId();
        String appId = null;
        String appIdUrl = Config.appInfoUrl(userId);
        Log.log("appIdUrl" + appIdUrl, 2);
        HttpResult response = HttpClient.request(appIdUrl, null, null, null);
        if (response != null) {
            // A transport error is rethrown unchecked through sneakyThrow, so a caller can receive
            // a checked exception it never declared.
            if (response.getError() != null)
                throw sneakyThrow(response.getError());
            if (response.getBody() != null && response.getResponseCode() == 200) {
                JsonValue JSONObject = response.getBody().parseJson();
                Log.log("JSONObject : " + JSONObject, 2);
                JsonValue result = JSONObject != null ? JSONObject.getObject("result") : null;
                JsonArray data = result != null ? result.getArray("data") : null;
                System.out.println(result);
                if (data != null && data.length() > 0) {
                    appId = data.getString(0);
                    Log.write("Got user id from the server : " + appId);
                }
                // The upload runs only after a 200 reply with a body, whether or not an id was
                // found. Record-store and I/O failures during it are reported inside
                // clearRecordStore and do not stop the id from being returned.
                clearRecordStore();
                return appId;
            }
        }
        return null;
    }

    // Uploads the stored MMS records and deletes the store once the server confirms them.
    private static void clearRecordStore() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore(recordStoreName, false);
            RecordEnumeration records = recordStore.enumerateRecords(null, null, false);
            int recNum = 0;
            // A flat array with fieldsPerRecord slots per record: field i of record k lands at
            // index k*5+i, so the third record's second field goes to 2*5+1 = 11. Slots belonging
            // to records with fewer fields, or to null records, stay null.
            String data[] = new String[records.numRecords() * fieldsPerRecord];
            byte rec[];
            String recordValue;
            while (records.hasNextElement()) {
                rec = records.nextRecord();
                if (rec != null) {
                    recordValue = new String(rec);
                    String valueArray[] = Strings.split(recordValue, recordSeparator);
                    for (int i = 0; i < valueArray.length; i++)
                        data[recNum * fieldsPerRecord + i] = valueArray[i];
                    recNum++;
                }
            }
            // Closed once read, whatever the upload's outcome; deleteRecordStore below fails on a
            // store that is still open.
            recordStore.closeRecordStore();

            // A store with no records, or only null ones, sends nothing and stays in place.
            if (recNum == 0) {
                return;
            }
            HttpResult response = postRecords(data);
            if (response.getBody() != null && response.getResponseCode() == 200) {
                JsonValue responseJson = response.getBody().parseJson();
                JsonValue result = (JsonValue)responseJson.get("result");
                int recordStatus = ((Integer)result.get("status")).intValue();
                // Only a status of 1 deletes the store; any other status keeps the records for a
                // later call.
                if (recordStatus == 1) {
                    RecordStore.deleteRecordStore(recordStoreName);
                }
                return;
            }
            if (response.getError() != null)
                throw MmsSync.<IOException>sneakyThrow(response.getError());
        } catch (RecordStoreException ex) {
            ErrorLog.report(ex);
            return;
        } catch (IOException ex) {
            ErrorLog.report(ex);
        }
    }

    private static HttpResult postRecords(String data[]) {
        // The boundary is the current time in hexadecimal followed by two dashes; for example, a
        // time of 255 ms would give "ff--".
        String multipartBoundary = Long.toString(System.currentTimeMillis(), 16) + "--";
        HttpHeader headers[] = {
            new HttpHeader("MIME-Version", "1.0"), new HttpHeader("content-type", "multipart/form-data; boundary=" + multipartBoundary)
        };
        // One part per array slot, all named mmsinfo[], so the fields reach the server as a single
        // array in slot order.
        BodyPart multiPartData[] = new BodyPart[data.length];
        for (int i = 0; i < data.length; i++) {
            HttpHeader valueHeader = new HttpHeader("mmsinfo[]", data[i]);
            HttpHeader contentHeaders[] = {
                new HttpHeader("content-disposition", "form-data; name=" + valueHeader.getName())
            };
            BodyPart part = new BodyPart(valueHeader.getValue().getBytes(), contentHeaders);
            multiPartData[i] = part;
        }

        MultipartContent httpBody = new MultipartContent(multiPartData, multipartBoundary);
        return HttpClient.post(url, null, headers, null, httpBody);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
