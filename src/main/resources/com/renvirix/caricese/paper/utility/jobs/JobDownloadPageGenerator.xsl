<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:template match="/page">
		<html>
			<head>
				<title><xsl:value-of select="meta/jobName"/></title>
			</head>
			<body>
				<h1><xsl:value-of select="meta/jobName"/></h1>
				<table>
					<xsl:for-each select="items/item">
						<tr>
							<td><a href="{url}"><xsl:value-of select="name"/></a></td>
							<td><xsl:value-of select="desc"/></td>
						</tr>
					</xsl:for-each>
				</table>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
