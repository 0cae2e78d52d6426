-- a few rows to try the PIM admin on
INSERT INTO users VALUES (1, 'jdoe', 'John', 'A', 'Doe');
INSERT INTO users VALUES (2, 'asmith', 'Anna', NULL, 'Smith');
INSERT INTO communities VALUES (community_seq.nextval, 'physics', 'Physics lab');
INSERT INTO community_access VALUES (1, 1, 'a');
