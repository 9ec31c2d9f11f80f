package cc.concurrent.config.client.loader;

import cc.concurrent.config.core.model.CheckParam;
import cc.concurrent.config.core.model.FilePublished;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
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
        HttpResponse<String> response = send(HttpRequest.newBuilder(uri("/client/xml", "&fileName=" + encode(fileName))));
        return response.statusCode() == 404 ? null : response.body();
    }

    /**
     * 上报缓存文件的md5, 返回md5不同的已发布文件
     */
    public List<FilePublished> checkAndDownload(List<CheckParam> checkParams) throws Exception {
        HttpResponse<String> response = send(HttpRequest.newBuilder(uri("/client/check", ""))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(objectMapper.writeValueAsString(checkParams))));
        return objectMapper.readValue(response.body(), new TypeReference<List<FilePublished>>() {
        });
    }

    @Override
    public void cacheXml(String fileName, String xml) {
        try {
            Files.writeString(new File(appDir, fileName).toPath(), xml, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private URI uri(String path, String query) {
        return URI.create(remoteUrl + path + "?appName=" + encode(appName) + query);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        HttpResponse<String> response = httpClient.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        Preconditions.checkState(response.statusCode() == 200 || response.statusCode() == 404,
                "remote[%s] answered %s", request.build().uri(), response.statusCode());
        return response;
    }
}
