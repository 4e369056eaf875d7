/*
 * Background thread that POSTs the current list version to a server and merges the reply into the
 * saved branch list. The whole response body is read, parsed by PartnerParser, and compared with
 * GenericActivity's saved list through DataLoader. The merged list is saved, and a message with
 * connection=true is then sent to the Handler. An IOException instead sends an empty message with
 * what set to 100.
 */
package ch.galbevel.schild.ui.utility;

import android.os.Handler;
import android.os.Message;

import ch.galbevel.schild.activity.GenericActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public final class PartnerListFetcher extends Thread {
    private Handler handler;
    /**
     * One Message per fetcher, sent at most once per run. Thread.start may only be called once per
     * thread, so each fetcher runs once.
     */
    private Message message = new Message();
    private int version;

    public PartnerListFetcher(Handler handler, int version) {
        this.handler = handler;
        this.version = version;
    }

    public final void run() {
        try {
            org.apache.commons.httpclient.HttpClient httpClient = new org.apache.commons.httpclient.HttpClient();
            // Both the socket read timeout and the connect timeout are 30 s. A timeout surfaces as
            // an IOException and takes the failure path.
            httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            org.apache.commons.httpclient.methods.PostMethod httpPost = new org.apache.commons.httpclient.methods.PostMethod("http://apps.partners.example/MobileInformationGateway.php?action=updatePartnerListRequest&version=" + this.version + "&app=schild");
            httpClient.executeMethod(httpPost);
            InputStream in = httpPost.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8192);
            StringWriter writer = new StringWriter();
            while (true) {
                // Reads one char at a time until -1 marks the end of the stream, then handles the
                // whole text in the else branch.
                int n = br.read();
                if (n != -1) {
                    writer.write(n);
                } else {
                    String content = writer.toString();
                    DataLoader loader = new DataLoader(GenericActivity.getSavedFilials(), new PartnerParser().parsePartners(content));
                    loader.populateLists();
                    // Deleted entries are removed before added entries are appended, so an entry
                    // that appears in both lists ends up in the saved list.
                    loader.items.removeAll(loader.deletedItems);
                    loader.items.addAll(loader.addedItems);
                    GenericActivity.saveFilials(loader.items);
                    // The connection flag goes into the message's data Bundle, and sendMessage
                    // hands the message to the Handler's thread.
                    this.message.getData().putBoolean("connection", true);
                    this.handler.sendMessage(this.message);
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.handler.sendEmptyMessage(100);
        }
    }
}
