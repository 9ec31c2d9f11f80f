/*
 * Fetches published XML from the config server over HTTP and writes copies into localDir/appName.
 * A LocalLoader built on the same localDir reads from that same directory. getXml asks /client/xml
 * for one file. checkAndDownload posts the cached files' md5 values to /client/check and gets back
 * the published files whose md5 differs. cacheXml writes one file's text into the app directory,
 * which init creates, so init must run before cacheXml.
 */
package cc.concurrent.config.client.loader;

import cc.concurrent.config.core.model.CheckParam;
import cc.concurrent.config.core.model.FilePublished;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.util.List;

/**
 * @ClassName: RemoteLoader
 * @Description: 远程仓库加载器, 加载到的xml写入本地缓存
 */
public class RemoteLoader extends Loader {
    private final HttpClient httpClient = HttpClient.newHttpClient();

    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * 远程仓库地址, 如http://localhost:8080
     */
    private final String remoteUrl;

    /**
     * 本地缓存目录(localDir/appName)
     */
    private final File appDir;

    public RemoteLoader(String appName, String remoteUrl, String localDir) {
        super(appName);
        this.remoteUrl = remoteUrl;
        this.appDir = new File(localDir, appName);
    }

    @Override
    public void init() throws Exception {
        Files.createDirectories(appDir.toPath());
    }

    /**
     * @return 已发布的xml, 未发布时为null
     */
    @Override
    String getXml(String fileName) throws Exception {
        URI uri = URI.create(remoteUrl + "/client/xml?appName=" + appName + "&fileName=" + fileName);
        HttpResponse<String> response = httpClient.send(HttpRequest.newBuilder(uri).build(), BodyHandlers.ofString());
        // Only a 404 means nothing is published and maps to null; the body of any other status is
        // returned as the XML.
        return response.statusCode() == 404 ? null : response.body();
    }

    /**
     * 上报缓存文件的md5, 返回md5不同的已发布文件
     */
    public List<FilePublished> checkAndDownload(List<CheckParam> checkParams) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(remoteUrl + "/client/check?appName=" + appName))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(objectMapper.writeValueAsString(checkParams))).build();
        String body = httpClient.send(request, BodyHandlers.ofString()).body();
        // The anonymous TypeReference keeps the generic element type, so Jackson builds
        // FilePublished objects instead of maps.
        return objectMapper.readValue(body, new TypeReference<List<FilePublished>>() {
        });
    }

    @Override
    public void cacheXml(String fileName, String xml) {
        try {
            // An existing cached file of the same name is overwritten. The IOException is rethrown
            // unchecked because this method declares no checked exceptions.
            Files.writeString(new File(appDir, fileName).toPath(), xml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
