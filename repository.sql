-- Seed data of the component repository: the state types and subtypes that the builder's Global
-- States view offers. Run by the JDBC url's INIT at every connection, before Hibernate's schema
-- update, so the tables are made here in the shape Hibernate maps them and the rows are merged.
-- The types are the state structures (EStructureType); the subtypes are the structures of a
-- state's data elements (EDataStructType).
CREATE TABLE IF NOT EXISTS StateType (code INTEGER NOT NULL, type VARCHAR(255), PRIMARY KEY (code));
CREATE TABLE IF NOT EXISTS StateSubType (id INTEGER NOT NULL, subType VARCHAR(255), subTypeCode INTEGER NOT NULL, typeCode INTEGER NOT NULL, PRIMARY KEY (id));
MERGE INTO StateType (code, type) KEY (code) VALUES (0, 'SCALAR'), (1, 'VECTOR'), (2, 'MATRIX'), (3, 'TENSORIAL');
MERGE INTO StateSubType (id, subTypeCode, typeCode, subType) KEY (id) VALUES
	(0, 0, 0, 'SCALAR'), (1, 1, 0, 'VECTOR'), (2, 2, 0, 'MATRIX'),
	(3, 0, 1, 'SCALAR'), (4, 1, 1, 'VECTOR'), (5, 2, 1, 'MATRIX'),
	(6, 0, 2, 'SCALAR'), (7, 1, 2, 'VECTOR'), (8, 2, 2, 'MATRIX'),
	(9, 0, 3, 'SCALAR'), (10, 1, 3, 'VECTOR'), (11, 2, 3, 'MATRIX');
