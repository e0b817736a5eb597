package com.pelronix.tkrototherm;

import com.google.gson.JsonObject;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.ListBlobItem;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

/**
 * Azure blob storage for the tests: Azurite (stubs/azurite, installed with
 * `npm ci --prefix stubs/azurite`) on 127.0.0.1, started once per test run and stopped when the
 * run ends, with the containers the app only takes references to and the documents the data file
 * keeps in blob storage. The stand-in server's storage
 * settings point at 127.0.0.1:10000; when that port is taken (another run on the machine)
 * Azurite gets a free port and {@link #start(Store)} points the settings there.
 */
final class Azurite {
    static final String ACCOUNT = "devstoreaccount1";
    static final String KEY = "Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw==";
    /** The containers named by the first segment of the storage settings' paths. */
    static final String[] CONTAINERS = {"historywall", "taggedmedia", "signatures", "checklists"};
    static final int PORT = 10000;

    private static int port;

    private Azurite() {
    }

    /** Starts Azurite once, points the server's storage settings at it and puts its documents there. */
    static synchronized void start(Store store) throws Exception {
        if (port == 0) {
            port = launch();
            // The app hands out blob URLs (history wall pictures, documents) that are read
            // without a key, so the containers allow public reads of their blobs.
            for (String name : CONTAINERS) {
                container(name).createIfNotExists(BlobContainerPublicAccessType.BLOB, null, null);
            }
        }
        // The quotations the data file keeps in blob storage ("<container>/<blob>").
        for (JsonObject q : store.table("AssociatedQuotations")) {
            String path = Store.str(q, "DocumentPath");
            if (Store.str(q, "StorageLocation").equalsIgnoreCase("Azure") && path.contains("/")) {
                CloudBlobContainer documents = container(path.substring(0, path.indexOf('/')));
                documents.createIfNotExists(BlobContainerPublicAccessType.BLOB, null, null);
                documents.getBlockBlobReference(path.substring(path.indexOf('/') + 1)).uploadText(Store.str(q, "Content"));
            }
        }
        for (JsonObject row : store.table("AzureStorageInfo")) {
            row.addProperty("StorageName", ACCOUNT + ";BlobEndpoint=" + endpoint());
            row.addProperty("StorageURL", endpoint() + "/");
        }
    }

    static String endpoint() {
        return "http://127.0.0.1:" + port + "/" + ACCOUNT;
    }

    static CloudBlobContainer container(String name) throws Exception {
        return CloudStorageAccount.parse("DefaultEndpointsProtocol=http;AccountName=" + ACCOUNT + ";AccountKey=" + KEY
                + ";BlobEndpoint=" + endpoint()).createCloudBlobClient().getContainerReference(name);
    }

    /** The names of the blobs in a container whose names start with the prefix. */
    static List<String> blobs(String containerName, String prefix) throws Exception {
        List<String> names = new ArrayList<>();
        for (ListBlobItem item : container(containerName).listBlobs(prefix, true)) {
            String path = item.getUri().getPath();
            names.add(path.substring(path.indexOf(containerName + "/") + containerName.length() + 1));
        }
        return names;
    }

    private static int launch() throws Exception {
        int chosen = free(PORT) ? PORT : anyPort();
        Path dir = Paths.get(System.getProperty("stubs.data")).getParent().getParent().resolve("azurite");
        File bin = dir.resolve("node_modules/.bin/azurite-blob").toFile();
        if (!bin.canExecute()) {
            throw new IllegalStateException(bin + " missing: run npm ci --prefix stubs/azurite");
        }
        Path work = Files.createTempDirectory("azurite");
        Process process = new ProcessBuilder(bin.getPath(), "--blobHost", "127.0.0.1", "--blobPort", String.valueOf(chosen),
                "--skipApiVersionCheck", "--disableTelemetry", "--inMemoryPersistence", "--silent")
                .directory(work.toFile()).redirectErrorStream(true).redirectOutput(work.resolve("azurite.log").toFile()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            process.destroy();
            work.resolve("azurite.log").toFile().delete();
            work.toFile().delete();
        }));
        long end = System.currentTimeMillis() + 60000;
        while (!listening(chosen)) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("Azurite did not start: " + new String(Files.readAllBytes(work.resolve("azurite.log"))));
            }
            Thread.sleep(100);
        }
        return chosen;
    }

    private static boolean free(int candidate) {
        try (ServerSocket socket = new ServerSocket()) {
            socket.bind(new InetSocketAddress("127.0.0.1", candidate));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static int anyPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static boolean listening(int candidate) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", candidate), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
