INSERT INTO assegni (numero, importo) VALUES (1, 10.50), (2, 20.00)
