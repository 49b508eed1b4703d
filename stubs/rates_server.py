"""Stand-in for the exchange-rate API: GET /latest/USD serves rates.json beside this file.

Usage: python3 rates_server.py [port]
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from pathlib import Path

RATES = json.loads((Path(__file__).parent / "rates.json").read_text())


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path != "/latest/USD":
            self.send_error(404)
            return
        body = json.dumps({"result": "success", "base_code": "USD", "rates": RATES}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8092), Handler).serve_forever()
