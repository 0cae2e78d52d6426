-- PIM admin tables (mellatix.pim), as the table models' SQL uses them
CREATE TABLE users (u_id INT PRIMARY KEY, ulogin VARCHAR(32) NOT NULL UNIQUE, fname VARCHAR(64), minit VARCHAR(4), lname VARCHAR(64));
CREATE TABLE communities (cid INT PRIMARY KEY, name VARCHAR(64) NOT NULL UNIQUE, description VARCHAR(255));
CREATE TABLE community_access (u_id INT NOT NULL REFERENCES users(u_id), cid INT NOT NULL REFERENCES communities(cid), acctype CHAR(1) NOT NULL, PRIMARY KEY (u_id, cid));
CREATE TABLE registry_community (cid INT NOT NULL REFERENCES communities(cid));
CREATE SEQUENCE community_seq;
