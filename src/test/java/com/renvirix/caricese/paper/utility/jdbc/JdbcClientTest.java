/*
 * Exercises JdbcClient and JDBCUtils: inserts, deletes, counts, selects returning maps keyed by
 * column name, and single-row lookups with their errors. It also covers SQL scripts read from
 * resources, and building and opening a connection from 'db.'-prefixed Properties. Each JdbcClient
 * test names its own database.
 */
package com.renvirix.caricese.paper.utility.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class JdbcClientTest {

	@Test
	void tabellaRigheEConteggi() throws Exception {
		try (JdbcClient db = new JdbcClient("localhost", 1433, "sa", "segreta", "paper_clienti")) {
			db.exec("CREATE TABLE clienti (id INT PRIMARY KEY, nome VARCHAR(40))");
			db.insert("INSERT INTO clienti (id, nome) VALUES (1, 'Rossi')");
			db.insert("INSERT INTO clienti (id, nome) VALUES (2, 'Bianchi')");
			assertEquals(2, db.selectCount("SELECT COUNT(*) FROM clienti"));
			assertEquals(2, db.select("SELECT id, nome FROM clienti").size());
			HashMap<String, Object> riga = db.selectWithSingleResult("SELECT id, nome FROM clienti WHERE id = 2");
			// The id column must come back as an Integer to equal the boxed 2.
			assertEquals(2, riga.get("id"));
			assertEquals("Bianchi", riga.get("nome"));
			db.delete("DELETE FROM clienti WHERE id = 1");
			// The client is queried again after close(). The count must still show the delete, so
			// close must not stop later use.
			db.close();
			assertEquals(1, db.selectCount("SELECT COUNT(*) FROM clienti"));

			RuntimeException e = assertThrows(RuntimeException.class, () -> db.exec("CREATE TABEL x (a INT)"));
			// A failing statement is reported as 'Errore query: ' followed by the SQL text.
			assertEquals("Errore query: CREATE TABEL x (a INT)", e.getMessage());
			// selectWithSingleResult must reject zero rows (id 9 is absent) and, after a third
			// insert, more than one row.
			e = assertThrows(RuntimeException.class, () -> db.selectWithSingleResult("SELECT * FROM clienti WHERE id = 9"));
			assertTrue(e.getMessage().startsWith("Nessun record"));
			db.insert("INSERT INTO clienti (id, nome) VALUES (3, 'Verdi')");
			e = assertThrows(RuntimeException.class, () -> db.selectWithSingleResult("SELECT * FROM clienti"));
			assertTrue(e.getMessage().startsWith("Risultato con piu' di un record"));
		}
	}

	@Test
	void scriptDaRisorse() throws Exception {
		try (JdbcClient db = new JdbcClient("127.0.0.1", 1433, "sa", "segreta", "paper_risorse")) {
			db.execFromResource(this, "crea-assegni.sql");
			db.insertFromResource("inserisci-assegni.sql");
			assertEquals(new BigDecimal("10.50"), db.selectWithSingleResult("SELECT importo FROM assegni WHERE numero = 1").get("importo"));
			assertThrows(RuntimeException.class, () -> db.execFromResource(this, "manca.sql"));
			assertThrows(RuntimeException.class, () -> db.insertFromResource("manca.sql"));
		}
	}

	@Test
	void configurazioneEConnessione() throws Exception {
		JDBCUtils utils = new JDBCUtils();
		Properties p = utils.buildSqlServerConfig("db.", "org.h2.Driver", "localhost", "1433", "sa", "segreta", "paper");
		// The url built from host, port and database is replaced with an in-memory H2 url, leaving
		// openConnection to read the prefixed keys.
		p.setProperty("db.url", "jdbc:h2:mem:paper_diretto");
		try (Connection c = utils.openConnection("db.", p)) {
			assertEquals("H2", c.getMetaData().getDatabaseProductName());
		}

		p.setProperty("db.driverClassName", "com.esempio.DriverInesistente");
		// An unloadable driver must fail with the prefixed properties listed as key:value,
		// username included, with the password value left out.
		RuntimeException e = assertThrows(RuntimeException.class, () -> utils.openConnection("db.", p));
		assertTrue(e.getMessage().contains("db.driverClassName:com.esempio.DriverInesistente"));
		assertTrue(e.getMessage().contains("db.username:sa"));
		assertFalse(e.getMessage().contains("segreta"));
	}
}
