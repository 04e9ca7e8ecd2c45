-- Schema of KasaDatabaseMySQL (MySQL or MariaDB): the price-list tables, typed as
-- KasaDataBaseSQLite creates them.
CREATE TABLE IF NOT EXISTS vrsta_tarife (
  idvrsta_tarife INT PRIMARY KEY NOT NULL,
  vrsta_tarife VARCHAR(45) NULL
);

CREATE TABLE IF NOT EXISTS tarife (
  idtarife INT PRIMARY KEY NOT NULL,
  idvrsta_tarife INT NOT NULL,
  naziv VARCHAR(45),
  datum TIMESTAMP NULL,
  porez REAL NOT NULL,
  vrsta_tarife VARCHAR(45) NULL
);

CREATE TABLE IF NOT EXISTS artikal (
  idartikal INT PRIMARY KEY NOT NULL,
  idagencija INT NOT NULL,
  idtarife INT NOT NULL,
  idjm INT NOT NULL,
  idgrupaartikla INT NOT NULL,
  idvrsta_artikla INT NOT NULL,
  skracen_naziv CHAR(50),
  sifra CHAR(50),
  barkod CHAR(50),
  kasakod INT,
  naziv VARCHAR(255),
  cena_bez_pdv_a REAL,
  cena_sa_pdv_om REAL,
  prenet_u_kasu INT(1),
  porez REAL,
  jedinica_mere VARCHAR(50)
);
