/*
 * Stand-in of the small outside FTP client org.jibble.simpleftp.SimpleFTP (not served by a package registry):
 * a real FTP client over a socket with the members the app calls. Each command throws an IOException when the
 * server answers with a failing reply. Files are sent binary over a passive data connection.
 */
package org.jibble.simpleftp;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * Speaks FTP over one control socket opened by connect, but unlike the public class its bin and
 * cwd throw on a failing reply instead of returning false.
 */
public class SimpleFTP {

    private Socket socket;
    private BufferedReader reader;
    private BufferedWriter writer;

    public synchronized void connect(String host, int port, String user, String pass) throws IOException {
        if (socket != null) {
            throw new IOException("SimpleFTP is already connected. Disconnect first.");
        }
        socket = new Socket(host, port);
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
        expect(readReply(), "220");
        send("USER " + user);
        String reply = readReply();
        // Unlike the public class, which demands 331 after USER, a server that logs in at once
        // with 230 is accepted here without sending PASS.
        if (reply.startsWith("331")) {
            send("PASS " + pass);
            reply = readReply();
        }
        expect(reply, "230");
    }

    public synchronized void disconnect() throws IOException {
        try {
            send("QUIT");
        } finally {
            if (socket != null) {
                socket.close();
            }
            socket = null;
        }
    }

    /**
     * Always returns true, while the public class returns false when the reply is not 200.
     */
    public synchronized boolean bin() throws IOException {
        send("TYPE I");
        expect(readReply(), "200");
        return true;
    }

    /**
     * Always returns true, while the public class returns false when the reply is not 250.
     */
    public synchronized boolean cwd(String dir) throws IOException {
        send("CWD " + dir);
        expect(readReply(), "250");
        return true;
    }

    public synchronized boolean stor(File file) throws IOException {
        if (file.isDirectory()) {
            throw new IOException("SimpleFTP cannot upload a directory.");
        }
        InputStream input = new BufferedInputStream(new FileInputStream(file));
        try {
            return stor(input, file.getName());
        } finally {
            input.close();
        }
    }

    private boolean stor(InputStream input, String filename) throws IOException {
        send("PASV");
        String reply = readReply();
        expect(reply, "227");
        Socket dataSocket = openPassive(reply);
        send("STOR " + filename);
        reply = readReply();
        if (!reply.startsWith("150") && !reply.startsWith("125")) {
            dataSocket.close();
            throw new IOException("SimpleFTP was not allowed to send the file: " + reply);
        }
        OutputStream output = dataSocket.getOutputStream();
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        output.flush();
        dataSocket.close();
        expect(readReply(), "226");
        return true;
    }

    // "227 Entering Passive Mode (h1,h2,h3,h4,p1,p2)"
    private Socket openPassive(String reply) throws IOException {
        int opening = reply.indexOf('(');
        int closing = reply.indexOf(')', opening + 1);
        if (opening < 0 || closing < 0) {
            throw new IOException("SimpleFTP received bad data link information: " + reply);
        }
        StringTokenizer tokenizer = new StringTokenizer(reply.substring(opening + 1, closing), ",");
        try {
            String ip = tokenizer.nextToken() + "." + tokenizer.nextToken() + "."
                    + tokenizer.nextToken() + "." + tokenizer.nextToken();
            int port = Integer.parseInt(tokenizer.nextToken().trim()) * 256
                    + Integer.parseInt(tokenizer.nextToken().trim());
            return new Socket(ip.replace(" ", ""), port);
        } catch (RuntimeException e) {
            throw new IOException("SimpleFTP received bad data link information: " + reply);
        }
    }

    private void send(String line) throws IOException {
        if (socket == null) {
            throw new IOException("SimpleFTP is not connected.");
        }
        writer.write(line + "\r\n");
        writer.flush();
    }

    // a multi-line reply "123-..." ends with the line "123 ..."
    private String readReply() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            throw new IOException("SimpleFTP: the server closed the connection.");
        }
        if (line.length() > 3 && line.charAt(3) == '-') {
            String end = line.substring(0, 3) + " ";
            do {
                line = reader.readLine();
                if (line == null) {
                    throw new IOException("SimpleFTP: the server closed the connection.");
                }
            } while (!line.startsWith(end));
        }
        return line;
    }

    private static void expect(String reply, String code) throws IOException {
        if (!reply.startsWith(code)) {
            throw new IOException("SimpleFTP: unexpected reply: " + reply);
        }
    }
}
