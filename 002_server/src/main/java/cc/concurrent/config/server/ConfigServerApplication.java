/*
 * Starts the Spring server and scans the dao package for MyBatis mappers. It registers one
 * interceptor that refuses requests without a logged-in session.
 */
package cc.concurrent.config.server;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 服务端启动类
 * 
 */
@SpringBootApplication
@MapperScan("cc.concurrent.config.server.dao")
public class ConfigServerApplication implements WebMvcConfigurer {

	public static void main(String[] args) {
		SpringApplication.run(ConfigServerApplication.class, args);
	}

	/**
	 * 除登录与客户端接口外, 都需要已登录的session
	 */
	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		registry.addInterceptor(new HandlerInterceptor() {
			@Override
			public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
				// getSession creates a session if there is none. Only a session where login has
				// stored a username passes.
				if (request.getSession().getAttribute("username") != null) {
					return true;
				}
				// A refused request gets 401 with an empty body and never reaches a controller.
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
				return false;
			}
		}).excludePathPatterns("/login", "/client/**", "/error");
	}
}
