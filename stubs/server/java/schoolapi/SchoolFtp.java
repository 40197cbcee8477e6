// Part of the stand-in of the school's web API (test code, not the real server): the school's FTP server,
// to which the app uploads attachments and photos (org.jibble SimpleFTP: connect, bin, cwd, stor). It is
// MockFtpServer's FakeFtpServer with an in-memory Unix file system, on port 21 (the port the app's code fixes),
// for the FTP account of the seed's FTPDetails. It binds 127.0.0.1; only when another JVM already holds
// 127.0.0.1:21 it takes the next loopback address (127.0.0.2, ...), and host() tells which.
package schoolapi;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystemEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

final class SchoolFtp {

    static final int PORT = 21;

    private final FakeFtpServer server;
    private final List<String> dirs = new ArrayList<>();
    private final String host;

    /** Binds the control socket now (so a clash shows here) and starts serving on daemon threads. */
    SchoolFtp(String user, String password, List<String> directories) throws IOException {
        dirs.addAll(directories);
        final ServerSocket socket = bindLoopback();
        host = socket.getInetAddress().getHostAddress();
        // the server asks its factory for the control socket: hand over the one bound above
        server = new FakeFtpServer() {
            {
                serverSocketFactory = port -> socket;
            }
        };
        server.setServerControlPort(PORT);
        UserAccount account = new UserAccount(user, password, "/");
        server.addUserAccount(account);
        clear();
        // threads made by a daemon thread are daemons: the FTP server never keeps the JVM alive
        Thread starter = new Thread(server::start, "school-ftp-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join(); // start() returns once the server listens
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static ServerSocket bindLoopback() throws IOException {
        IOException last = null;
        for (int i = 1; i < 64; i++) {
            ServerSocket s = new ServerSocket();
            try {
                s.bind(new InetSocketAddress(InetAddress.getByName("127.0.0." + i), PORT), 50);
                return s;
            } catch (IOException e) {
                s.close();
                last = e;
            }
        }
        throw new IOException("no loopback address is free on FTP port " + PORT, last);
    }

    String host() {
        return host;
    }

    /** An empty file system holding just the upload directories. */
    synchronized void clear() {
        UnixFakeFileSystem fs = new UnixFakeFileSystem();
        fs.setCreateParentDirectoriesAutomatically(true);
        fs.add(new DirectoryEntry("/"));
        for (String d : dirs) {
            fs.add(new DirectoryEntry(d));
        }
        server.setFileSystem(fs);
    }

    /** The bytes of an uploaded file, looked up by its name in every upload directory (or by its full path). */
    synchronized byte[] file(String name) {
        UnixFakeFileSystem fs = (UnixFakeFileSystem) server.getFileSystem();
        List<String> paths = new ArrayList<>();
        if (name.startsWith("/")) {
            paths.add(name);
        }
        for (String d : dirs) {
            paths.add(fs.path(d, name));
        }
        paths.add(fs.path("/", name));
        for (String p : paths) {
            FileSystemEntry e = fs.getEntry(p);
            if (e instanceof FileEntry) {
                try (InputStream in = ((FileEntry) e).createInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    return out.toByteArray();
                } catch (IOException ex) {
                    return null;
                }
            }
        }
        return null;
    }

    void stop() {
        server.stop();
    }
}
