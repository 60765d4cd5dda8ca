-- Schema of the server's database, applied at start-up
CREATE TABLE IF NOT EXISTS dataset (
    name VARCHAR(255) PRIMARY KEY,
    label VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS role (name VARCHAR(255) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS workspace (name VARCHAR(255) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS customer (name VARCHAR(255) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS server_user (
    login VARCHAR(255) PRIMARY KEY,
    password VARCHAR(255),
    givenname VARCHAR(255),
    surname VARCHAR(255),
    active BOOLEAN DEFAULT TRUE,
    lastlogin BIGINT DEFAULT 0,
    createdbyid VARCHAR(255),
    createdon BIGINT DEFAULT 0,
    updatedbyid VARCHAR(255),
    updatedon BIGINT DEFAULT 0
);
-- assignments of a user: kind is 'role', 'dataset', 'workspace' or 'customer'
CREATE TABLE IF NOT EXISTS user_assignment (
    login VARCHAR(255) NOT NULL,
    kind VARCHAR(32) NOT NULL,
    name VARCHAR(255) NOT NULL,
    defaultval BOOLEAN DEFAULT FALSE,
    PRIMARY KEY (login, kind, name)
);
CREATE TABLE IF NOT EXISTS user_property (
    login VARCHAR(255) NOT NULL,
    pkey VARCHAR(255) NOT NULL,
    pvalue VARCHAR(4000),
    PRIMARY KEY (login, pkey)
);
CREATE TABLE IF NOT EXISTS repository (
    id VARCHAR(255) PRIMARY KEY,
    dataset VARCHAR(255) NOT NULL,
    localpath VARCHAR(1024),
    remotepath_mac VARCHAR(1024),
    remotepath_win VARCHAR(1024),
    remotepath_unix VARCHAR(1024),
    type INT DEFAULT 0
);
-- documents: type and status as the codes of DocumentInfo, path relative to the repository
CREATE TABLE IF NOT EXISTS document (
    id VARCHAR(255) PRIMARY KEY,
    dataset VARCHAR(255),
    filename VARCHAR(1024),
    path VARCHAR(1024),
    type INT DEFAULT 2,
    status INT DEFAULT 0,
    sessionid VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS puc_publication (
    id VARCHAR(255) PRIMARY KEY,
    name VARCHAR(1024),
    parent_id VARCHAR(255),
    wfm_status VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS puc_document (
    id VARCHAR(255) PRIMARY KEY,
    publication_id VARCHAR(255),
    name VARCHAR(1024),
    document_id VARCHAR(255),
    wfm_status VARCHAR(255)
);
-- publication imports as given, by job id: startImport runs one again
CREATE TABLE IF NOT EXISTS import_set (
    id VARCHAR(255) PRIMARY KEY,
    xml CLOB
);
