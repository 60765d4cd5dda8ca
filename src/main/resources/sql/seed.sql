-- Seed data of the server's database, applied after schema.sql to a new database only (no user yet)
MERGE INTO dataset VALUES ('comet', 'comet');
MERGE INTO role VALUES ('Administrator');
MERGE INTO workspace VALUES ('Default');
MERGE INTO customer VALUES ('Default');
MERGE INTO server_user (login, password, givenname, surname, active, createdbyid, updatedbyid) KEY (login)
    VALUES ('Administrator', 'admin', '', 'Administrator', TRUE, 'Administrator', 'Administrator');
MERGE INTO user_assignment VALUES ('Administrator', 'role', 'Administrator', TRUE);
MERGE INTO user_assignment VALUES ('Administrator', 'dataset', 'comet', TRUE);
MERGE INTO user_assignment VALUES ('Administrator', 'workspace', 'Default', TRUE);
MERGE INTO user_assignment VALUES ('Administrator', 'customer', 'Default', TRUE);
-- localpath is relative to the server's working directory
MERGE INTO repository (id, dataset, localpath, remotepath_mac, remotepath_win, remotepath_unix, type) KEY (id)
    VALUES ('1', 'comet', 'comet-repository', '', '', '', 0);
