create table if not exists app (app_name varchar primary key);
create table if not exists file_current (app_name varchar, file_name varchar, version int, xml varchar, comment varchar,
	creator varchar, create_time timestamp, last_publish_version int, last_publisher varchar, last_publish_time timestamp,
	primary key (app_name, file_name));
create table if not exists file_history (app_name varchar, file_name varchar, version int, xml varchar, comment varchar,
	creator varchar, create_time timestamp, publish boolean, last_publisher varchar, last_publish_time timestamp,
	primary key (app_name, file_name, version));
create table if not exists file_published (app_name varchar, file_name varchar, xml varchar, md5 varchar,
	primary key (app_name, file_name));
create table if not exists users (username varchar primary key, password varchar);
merge into users key (username) values ('admin', '$2a$10$eFORAiaTE9MALrdbNxZ4/.IeBSh7Mvi5T.TJGvvr9yzO9/VcGcyfm');
